// Stand-in for the Qiyu customer-service SDK: a quick entry.
package com.qiyukf.unicorn.api;

public class QuickEntry {
}
