package com.tordatia.schedule.entity;

/**
 * Answer of ApiService.abStatusVest, which no screen reads.
 */
public class AbStatusVestentity {
}
