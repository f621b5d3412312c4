/*
 * Process-wide pairing flag kept in one static field, readable and writable from any class.
 */
package com.nordeno.control;

public class PairingState {

	public static boolean active;
}
