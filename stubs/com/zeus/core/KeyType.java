// Stand-in for the Zeus host's key selector (com.zeus.core.KeyType) of its decryption.
package com.zeus.core;

public enum KeyType {
    TYPE_A
}
