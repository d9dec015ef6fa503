/*
 * Stand-in for the host platform: a text in several locales, locale id -> text.
 */
package kd.bos.dataentity.entity;

import java.util.HashMap;

public class LocaleString extends HashMap<String, String> {
}
