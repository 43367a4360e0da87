/*
 * Pairs a listener with an optional filter; both publishers call the listener only when the filter
 * is null or returns true.
 */
package com.zoho.toolkit.messenger;

import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.experimental.Accessors;

@AllArgsConstructor
@Getter
@Accessors(fluent = true)
public class MessengerComponent<T, M> {
    private final BiConsumer<T,M> listener;
    private final BiPredicate<T,M> filter;
}
