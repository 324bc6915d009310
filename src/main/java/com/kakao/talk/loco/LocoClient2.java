/*
 * Keeps one Netty client channel to a host and port and sends packets over it. connect only
 * rebuilds and configures the bootstrap; tryConnect opens the socket and stores the channel, so
 * connect must come first. send and sendAndWait register each request with the RequestScheduler,
 * whose timeout then disconnects or reconnects. closeChannel and release tear the channel down.
 * The channel field is volatile, and each method copies it to a local before use, since
 * closeChannel can null it from another thread.
 */
package com.kakao.talk.loco;

import android.os.Handler;

import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.Releasable;
import com.kakao.talk.util.RequestTracker;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;

public class LocoClient2 implements Releasable {
	private final int workerThreads = 4;
	private String host;
	private int port;
	private ClientBootstrap bootstrap;
	protected LocoListener callback;
	protected RequestScheduler requestManager;
	long lastPacketTime;
	CopyOnWriteArrayList listeners;
	/**
	 * Null whenever no connection is open; closeChannel nulls it even when closing throws.
	 */
	volatile Channel channel;
	/**
	 * Latches keyed by packet id; sendAndWait reports Success only if the latch stored under its
	 * packet's id reaches zero in time.
	 */
	Map<Integer, CountDownLatch> pendingLatches;
	/**
	 * closeChannel posts the offline notification only for a channel it actually removes from this
	 * set, so a channel is reported offline at most once.
	 */
	Set connectedChannels;
	protected boolean autoReconnect;

	public LocoClient2() {
		this.listeners = new CopyOnWriteArrayList();
		this.pendingLatches = new ConcurrentHashMap<Integer, CountDownLatch>();
		this.connectedChannels = Collections
				.synchronizedSet(new HashSet());
		this.callback = new ChannelTrackingListener(this);
		// Four scheduler threads run the request timeouts.
		this.requestManager = new RequestScheduler(4);
		this.autoReconnect = true;
	}

	/**
	 * Writes a packet without registering a timeout. When not connected, the packet is dropped
	 * with only a debug log; the outcome of the write goes to ResponseWriteListener.
	 */
	void writeResponse(LocoPacket packet) {
		if (!isConnected()) {
			AppLogger.debug("Loco",
					"Response failed because not connected.");
		} else {
			Channel currentChannel = this.channel;
			if (currentChannel != null) {
				currentChannel.write(packet).addListener(
						new ResponseWriteListener(this, packet));
			}
		}
	}

	/**
	 * Sends each registered Handler a Message with what 0 and the event as obj; the copy-on-write
	 * list lets handlers be added during the loop without breaking it.
	 */
	void dispatchEvent(LocoEvent event) {
		for (Handler handler : (CopyOnWriteArrayList<Handler>) this.listeners) {
			handler.sendMessage(handler.obtainMessage(0, event));
		}
	}

	
	public final String getHost() {
		return host;
	}

	
	protected final int getPort() {
		return this.port;
	}

	/**
	 * Synchronized with tryConnect and release. Opens nothing: it closes any live channel with the
	 * offline notification, frees the previous bootstrap's thread pools, and prepares a fresh
	 * bootstrap for tryConnect.
	 */
	public final synchronized void connect(String host, int port,
			boolean useSSL) {
		if (isConnected())
			closeChannel(true);
		if (this.bootstrap != null) {
			this.bootstrap.releaseExternalResources();
		}
		this.channel = null;
		this.host = host;
		this.port = port;
		// The two cached pools serve as the boss and worker executors of the NIO channel factory.
		this.bootstrap = new ClientBootstrap(
				new NioClientSocketChannelFactory(
						Executors.newCachedThreadPool(),
						Executors.newCachedThreadPool()));
		LocoPipelineFactory pipelineFactory = new LocoPipelineFactory(callback, host,
				port, useSSL);
		this.bootstrap.setPipelineFactory(pipelineFactory);
		this.bootstrap.setOption("remoteAddress", new InetSocketAddress(host,
				port));
		this.bootstrap.setOption("reuseAddress", Boolean.valueOf(true));
		this.bootstrap.setOption("keepAlive", Boolean.valueOf(false));

		this.bootstrap.setOption("tcpNoDelay", Boolean.valueOf(true));
		// A connect attempt gives up after 30000 ms, which bounds the wait in tryConnect.
		this.bootstrap.setOption("connectTimeoutMillis", Integer.valueOf(30000));
	}

	/**
	 * addIfAbsent keeps a Handler from being registered twice, which would make it get each event
	 * twice.
	 */
	public final void addListener2(Handler handler) {
		this.listeners.addIfAbsent(handler);
	}

	
	public final long getLastPacketTime() {
		return this.lastPacketTime;
	}

	public final boolean isConnected() {
		Channel currentChannel = this.channel;
		return (currentChannel != null) && (currentChannel.isConnected());
	}

	/**
	 * Success only means the write was queued; RequestWriteListener sees its outcome. With a
	 * non-null handler, a timeout of timeoutMillis is scheduled, and its expiry runs
	 * DisconnectTask2 and closes the channel. With a null handler, no timeout is kept.
	 */
	public final RequestResult send(Handler handler, LocoPacket packet,
			long timeoutMillis) {
		RequestResult result;
		if (!isConnected()) {
			AppLogger.debug("Loco",
					"Not Connected. %s",
					new Object[] { packet });
			result = RequestResult.Disconnected;
		} else {
			ResponseCallback response = this.requestManager.schedule(packet,
					handler, timeoutMillis, new DisconnectTask2(this));

			
			// Read again after isConnected, since closeChannel may null the field in between; that
			// case ends in FailedToWrite.
			final Channel currentChannel = this.channel;

			RequestTracker.track(String.valueOf(packet.getId()));
			if (currentChannel != null) {
				currentChannel.write(packet).addListener(
						new RequestWriteListener(this, packet, response));

				result = RequestResult.Success;
			} else {
				AppLogger.error("Loco",
						"Current channel is null");
				result = RequestResult.FailedToWrite;
			}
		}
		return result;
	}

	/**
	 * Can block for up to twice timeoutMilli, once for the write and once for the latch: 5000
	 * gives at most 10000 ms. The scheduler's timeout uses ServerConfig.getLocoIOTimeout()
	 * instead, and its expiry runs ReconnectTask. InterruptedException from the latch wait goes to
	 * the caller.
	 */
	public final RequestResult sendAndWait(Handler handler, LocoPacket packet, long timeoutMilli) throws InterruptedException	{
		RequestResult result;
		if (!isConnected()) {
			AppLogger.debug("Loco",
					"Not Connected.");
			result = RequestResult.Disconnected;
		} else {
			ResponseCallback response = this.requestManager.schedule(
					packet, handler,
					ServerConfig.getLocoIOTimeout(),
					new ReconnectTask(this));

			
			// The latch is in place before the write: an answer (or the close that follows it) can
			// come back before the write's future is seen done.
			CountDownLatch litch = new CountDownLatch(1);
			this.pendingLatches.put(packet.getId(), litch);
			final Channel currentChannel = this.channel;
			if (currentChannel != null
					&& currentChannel.write(packet).awaitUninterruptibly(
						timeoutMilli, TimeUnit.MILLISECONDS)) {
				AppLogger.dev("Loco",
						"Request. Data:%s",
						new Object[] { packet });
				// Once written, the handler gets what 0 with the request packet itself; response
				// is null when handler was null.
				if (response != null) {
					response.onResponse(0, packet);
				}
				result = litch.await(timeoutMilli,
						TimeUnit.MILLISECONDS) ? RequestResult.Success
						: RequestResult.ResponseTimeOut;
			} else {
				result = RequestResult.FailedToWrite;
			}
		}
		return result;
	}

	/**
	 * Needs connect to have run first. With no bootstrap, the call throws inside the try; it is
	 * logged, the channel is closed and false is returned. A failed connect future also gives
	 * false, but without closeChannel.
	 */
	public synchronized boolean tryConnect() {
		boolean result = true;
		if (isConnected()) {
			AppLogger.debug("Loco",
					"Already connected..");
			return true;
		}
		try {
			String host = this.host;
			int port = this.port;
			AppLogger.dev("Loco",
					"Try Connecting...%s:%d",
					new Object[] { host, Integer.valueOf(port) });

			ChannelFuture future = this.bootstrap.connect(new InetSocketAddress(host,
					port));
			// Waits without interruption; the 30000 ms connect timeout set in connect bounds it.
			future.awaitUninterruptibly();
			assert (future.isDone());

			if (future.isSuccess()) {
				AppLogger.dev("Loco",
						"Connected..%s:%d",
						new Object[] { host, Integer.valueOf(port) });

				this.channel = future.getChannel();
				result = true;
			} else {
				result = false;
			}
			return result;
		} catch (Exception ce) {
			AppLogger.error(ce);
		}
		closeChannel(true);
		return false;
	}

	public final void disconnect() {
		closeChannel(true);
	}

	/**
	 * isNetAlive false suppresses the offline notification but still closes and forgets the
	 * channel.
	 */
	public final void closeChannel(boolean isNetAlive) {
		try {
			final Channel currentChannel = this.channel;
			if (currentChannel != null) {
				if (currentChannel.isConnected()) {
					currentChannel.close();
				}

				if ((this.connectedChannels.remove(currentChannel))
						&& (isNetAlive))
					NotificationCenter.getInstance().notifyWithData(
							LocoClient.EVENT_NETWORK_OFFLINE,
							Boolean.valueOf(true));
			}
		} finally {
			// In finally so the field is cleared even when close or the notification throws.
			this.channel = null;
		}
	}

	/**
	 * Synchronized like connect and tryConnect: a connect in flight ends first and its channel is
	 * closed here, since Netty's worker never ends while a channel is open and the release then waits on it.
	 */
	@Override
	public final synchronized void release() {
		closeChannel(true);
		// Clearing the listeners stops any later dispatchEvent from reaching the old handlers.
		this.listeners.clear();
		// A client that was never connected has no bootstrap to release.
		if (this.bootstrap != null) {
			this.bootstrap.releaseExternalResources();
		}
	}

	@Override
	public String toString() {
		// Yields "[Channel:...], [Host:h], [Port:p], [Connection:false], " with a trailing
		// separator.
		final Channel currentChannel = this.channel;
		String toString = new StringBuilder().append("[Channel:").append(currentChannel)
				.append("], ").toString();
		toString = new StringBuilder().append(toString).append("[Host:")
				.append(this.host).append("], ").toString();
		toString = new StringBuilder().append(toString).append("[Port:")
				.append(this.port).append("], ").toString();
		toString = new StringBuilder().append(toString)
				.append("[Connection:").append(isConnected()).append("], ")
				.toString();

		return toString;
	}
}
