/*
 * Stand-in for the host platform: the subsystem whose resources hold a text.
 */
package kd.bos.dataentity.resource;

public enum SubSystemType {
	SL
}
