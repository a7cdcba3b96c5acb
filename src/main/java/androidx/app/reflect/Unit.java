/*
 * Empty class with no members, whose instances carry no data.
 */
package androidx.app.reflect;

public final class Unit {
}
