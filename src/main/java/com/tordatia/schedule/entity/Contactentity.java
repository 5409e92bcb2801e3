package com.tordatia.schedule.entity;

/**
 * Answer of ApiService.getCode, which no screen reads.
 */
public class Contactentity {
}
