/*
 * Stand-in for Fast Android Networking's com.androidnetworking.common.Priority: a small replacement
 * written for this project. The stand-in runs requests in the order they are sent.
 */
package com.androidnetworking.common;

public enum Priority {
    LOW, MEDIUM
}
