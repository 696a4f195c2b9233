package com.lanmelix;

/**
 * What an app record's timestamp tells; AppRecord files the timestamp under a key of each kind's
 * own.
 */
enum RecordKind {
    /** The app's first install. */
    KIND_ONE,
    /** The app's last update. */
    KIND_TWO,
    KIND_THREE
}
