package kotlinx.coroutines.channels

// Combines two elements into a Pair
internal object `ChannelsKt__Channels_commonKt$l0` : Function2<Any?, Any?, Pair<Any?, Any?>> {
    /**
     * Returns both arguments as a Pair, first argument first.
     */
    override fun invoke(element: Any?, next: Any?): Pair<Any?, Any?> =
        element to next
}
