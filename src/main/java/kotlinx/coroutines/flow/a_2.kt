package kotlinx.coroutines.flow

/**
 * The interface l1 implements. It declares no members, so l1 needs no bodies of its own.
 */
interface a_2
