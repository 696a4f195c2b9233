package com.lanmelix;

import java.util.List;
import java.util.Set;

/**
 * One object of the server's answer: its values by key, with objects as child nodes and arrays
 * as lists.
 */
interface ConfigNode {

    String getString(String key);

    Integer getInteger(String key);

    Boolean getBoolean(String key);

    Set<String> keySet();

    boolean hasNonNull(String key);

    Long getLong(String key);

    List<ConfigNode> getList(String key);

    ConfigNode getNode(String key);
}
