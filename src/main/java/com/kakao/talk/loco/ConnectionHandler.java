/*
 * Netty 3 upstream handler that turns the events of one LOCO connection into calls on a
 * LocoListener. Connect, close, disconnect and error calls all carry the "host:port" text built
 * from the constructor arguments. Decoded LocoPacket messages go to onPacket, and any other
 * message is logged and dropped. For secure connections the TLS handshake starts only after
 * onConnected has run, so the listener hears of the socket before TLS is up.
 */
package com.kakao.talk.loco;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelEvent;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.ssl.SslHandler;

import com.kakao.talk.log.AppLogger;

public final class ConnectionHandler extends SimpleChannelUpstreamHandler {

    private final boolean secure;
    private final LocoListener listener;
    private final int port;

    public ConnectionHandler(LocoListener callback, boolean secure, String host, int port) {
        this.listener = callback;
        this.secure = secure;
        this.host = host;
        this.port = port;
    }
    private final String host;

    @Override
    public final void handleUpstream(ChannelHandlerContext ctx, ChannelEvent e) throws Exception {
        super.handleUpstream(ctx, e);
    }

    @Override
    public final void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
        listener.onConnected(e.getChannel(), host + ":" + port);
        if (secure) {
            // When secure is true the pipeline must already hold an SslHandler;
            // ChannelPipeline.get returns null if there is none, and handshake would then throw.
            SslHandler sslHandler = (SslHandler) ctx.getPipeline().get(SslHandler.class);
            sslHandler.handshake();
        }
    }
    @Override
    public final void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        // A close is reported through onLog with the address, apart from the onDisconnected call
        // made in channelDisconnected.
        listener.onLog(host + ":" + port);
        super.channelClosed(ctx, e);
    }

    @Override
    public final void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        listener.onDisconnected(e.getChannel(), host + ":" + port);
        super.channelDisconnected(ctx, e);
    }

    @Override
    public final void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
        if (e.getMessage() instanceof LocoPacket) {
            listener.onPacket((LocoPacket)e.getMessage());
            return;
        }
        // Non-packet messages are not forwarded, so the listener only ever receives LocoPacket
        // objects.
        AppLogger.fatal("Loco", "Type is wrong.");
    }

    @Override
    public final void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
        // The channel is closed before onError runs, and super is not called, so the exception is
        // not passed further up the pipeline.
        Channel channel = e.getChannel();
        if (channel != null) {
            channel.close();
        }
        listener.onError(e.getCause(), host + ":" + port);
    }
}
