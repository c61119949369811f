package com.obdario.family.activity;

import java.io.Serializable;

/**
 * A "familyup" (family levelled up) push message, read by gson from the message JSON and sent on in
 * the familyUpAction broadcast (extra "familyup"). No receiver reads any of its fields yet.
 */
public class FamilyUpEntity implements Serializable {
}
