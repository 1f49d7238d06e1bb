// Stand-in for the Flutter engine's messenger (no registry serves the engine). The host implements it: it delivers
// the calls that Dart makes on a channel to the handler set for that name, and receives what a plug-in sends.
// Calls pass as MethodCall objects rather than encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sends a call from the plug-in to the Dart side of the channel. */
    void send(String channel, MethodCall call);

    /** Sets, or with null removes, the handler for the calls that arrive on the channel. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
