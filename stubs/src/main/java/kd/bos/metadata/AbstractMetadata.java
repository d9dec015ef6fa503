/*
 * Stand-in for the host platform: the base of runtime metadata.
 */
package kd.bos.metadata;

public abstract class AbstractMetadata {
}
