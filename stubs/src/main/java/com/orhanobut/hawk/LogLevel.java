// Stand-in for Hawk 1.x storage: log level.
package com.orhanobut.hawk;

public enum LogLevel { NONE }
