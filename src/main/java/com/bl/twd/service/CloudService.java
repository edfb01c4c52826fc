package com.bl.twd.service;

/** Only the type of MainActivity's unused pendingService field. */
public class CloudService {
}
