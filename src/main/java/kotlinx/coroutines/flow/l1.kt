/*
 * Declares class l1, which adds no members beyond what a_2 supplies.
 */
package kotlinx.coroutines.flow

class l1 : a_2 {
}
