// Stand-in for the Qiyu customer-service SDK: base of event handlers.
package com.qiyukf.unicorn.api.event;

public class UnicornEventBase {
}
