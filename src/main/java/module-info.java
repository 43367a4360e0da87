/**
 * Exports the messenger API packages; Lombok is compile-time only, and java.logging backs the
 * asynchronous publisher's warnings.
 */
module zoho.toolkit.messenger {
    requires static lombok;
    requires java.logging;

    exports com.zoho.toolkit.messenger;
    exports com.zoho.toolkit.messenger.exception;
    exports com.zoho.toolkit.messenger.publishers;
    exports com.zoho.toolkit.messenger.services;
}
