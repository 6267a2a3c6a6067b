/*
 * Declares an empty final class with no members or behaviour.
 */
package com.zenvenia.tv;

public final class Placeholder {
}
