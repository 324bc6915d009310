/*
 * Measures how the server answers on each alternate port, one port at a time. start calls
 * testNextPort, which opens a SocketClient for the next port and sends NET_TEST packets through
 * sendTestRequest. TcpClientListener posts ResponseTask on each reply and NextPortTask on
 * disconnect; ResponseTask then sends more requests, schedules RetryTask or moves on through
 * RestartTask. Every step after start is posted to the Handler made in the constructor. After the
 * last port, buildResult picks the best port and FinishTask or FailureTask tells the listener.
 */
package com.kakao.talk.loco;

import android.os.Handler;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Environment2;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.http.SocketClient;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.ReadableUtils;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.util.ByteArrayBuffer;

public final class LocoNetworkAnalyzer {
	int portCount;
	/**
	 * 1-based position of the port under test: 0 before start, and portCount + 1 once every port
	 * is done.
	 */
	int testIndex;
	Handler handler;
	private String host;
	private int[] ports;
	/**
	 * One PortResult per port, in the same order as ports.
	 */
	ArrayList portResults;
	private int testId;
	private long userId;
	private SocketClient tcpClient;
	private boolean running;
	LocoAnalyzerListener listener;
	int sequence;
	long requestStartTime;
	/**
	 * Running response time of the current port; -9999 means no reply seen yet.
	 */
	int lastRtt;
	int retryCount;
	Runnable retryTask;
	/**
	 * Time the first request on the current port was sent; 0 means there is no keep-alive time to
	 * record.
	 */
	private long sentTime;
	private PortResult bestResult;

	public LocoNetworkAnalyzer(long userId,
			LocoAnalyzerListener analyzerListener) {
		// Any other environment makes construction fail with an undeclared checked Exception.
		if ((ServerConfig.environment == Environment2.Beta)
				|| (ServerConfig.environment == Environment2.PreRelease)
				|| (ServerConfig.environment == Environment2.Release)) {
			this.userId = userId;
			// Seconds since the epoch, cut to int, identify this run.
			this.testId = ((int) (System.currentTimeMillis() / 1000L));
			this.listener = analyzerListener;
			// A loco.host system property overrides the configured host.
			this.host = System.getProperty("loco.host", ServerConfig.locoHost);
			this.ports = ServerConfig.locoPortsAlt;
			this.portCount = this.ports.length;
			// Handler() binds to the calling thread's Looper, so the analyzer must be built on a
			// Looper thread, where all posted tasks then run.
			this.handler = new Handler();
			this.portResults = new ArrayList();
			for (int port : this.ports) {
				PortResult portResult = new PortResult();
				portResult.setPort(port);
				this.portResults.add(portResult);
			}
		} else {
			throw sneakyThrow(new Exception("LocoAnalyzer only use for beta above!"));
		}
	}

	public final void start() {
		// A second start while running is ignored.
		if (!this.running) {
			this.running = true;
			testNextPort();
		}
	}

	public final int getPortCount() {
		return this.portCount;
	}

	/**
	 * Also sets bestResult, which getBestPort reads. A port is a candidate only if keepAliveTime
	 * and restime are both 0 or more. A later candidate replaces the best only if its restime is
	 * in 1..1000 and either the best's restime is larger, or the best's keepAliveTime is at most
	 * 30 and below the candidate's.
	 */
	public final ReadableObject buildResult() {
		HashMap result = new HashMap();
		result.put("userId", Long.valueOf(this.userId));
		result.put("testId", Integer.valueOf(this.testId));
		result.put("os", SecureStrings.OS_NAME);
		result.put(
				"appVer",
				GlobalApplication.getInstance().getVersionName());
		result.put("mccmnc",
				DeviceInfo.getInstance().getNetworkOperator());
		ArrayList arrays = new ArrayList();
		PortResult best = null;
		for (Iterator iterator = this.portResults.iterator(); iterator
				.hasNext();) {
			PortResult portResult = (PortResult) iterator.next();
			arrays.add(portResult.toMap());
			if ((portResult.getKeepAliveTime() >= 0)
					&& (portResult.getRestime() >= 0)) {
				if (best == null) {
					best = portResult;
				} else {
					boolean diff = false;
					if ((best.getKeepAliveTime() <= 30)
							&& (best.getKeepAliveTime() < portResult
									.getKeepAliveTime())) {
						diff = true;
					}
					int restime = portResult.getRestime();
					// Example: a best restime of 200 is replaced by a candidate with 150; a
					// candidate with restime 0 or 1500 never replaces it, whatever its
					// keepAliveTime.
					if ((restime > 0) && (restime <= 1000)) {
						if (best.getRestime() > restime) {
							diff = true;
						}
					} else {
						diff = false;
					}
					if (!diff)
						portResult = best;
					best = portResult;
				}
			}
		}
		this.bestResult = best;
		result.put("results", ReadableUtils.asReadableArray(arrays));
		return ReadableUtils.asReadableObject(result);
	}

	/**
	 * Returns the best port number. Returns 0 until buildResult has found a candidate.
	 */
	public final int getBestPort() {
		return this.bestResult == null ? 0 : this.bestResult.getPort();
	}

	final void testNextPort() {
		// lastIndex is the 0-based slot of the port just tested, since testIndex is still 1-based
		// for it; that port's keepAliveTime becomes the ms since its first request.
		int lastIndex = this.testIndex - 1;
		if ((this.sentTime > 0L) && (lastIndex >= 0) && (this.portResults != null)
				&& (lastIndex < this.portResults.size())) {
			int busyTime = (int) (System.currentTimeMillis() - this.sentTime);
			PortResult portResult = (PortResult) this.portResults
					.get(lastIndex);
			portResult.keepAliveTime = busyTime;
		}
		// Drops the pending retry and closes the old socket, so nothing from the previous port
		// lands in the next port's result.
		this.retryCount = 0;
		if (this.retryTask != null) {
			this.handler.removeCallbacks(this.retryTask);
		}
		if (this.tcpClient != null) {
			this.tcpClient.stop();
		}
		// With three ports, calls move testIndex to 1, 2 and 3; the fourth call reaches 4 and
		// reports the end.
		this.testIndex += 1;
		if (this.testIndex <= this.portCount) {
			int port = this.ports[(this.testIndex - 1)];
			this.handler.post(new PortCheckTask(this, port));

			boolean connected = NetworkConnectivityReceiver.isConnected();
			PortResult portResult = (PortResult) this.portResults
					.get(this.testIndex - 1);
			// ntype is 0 when the device reports a connection, 3 otherwise.
			portResult.ntype = connected ? 0 : 3;
			// -1 marks a port whose test began, distinct from the -9999 default of a port never
			// reached; both are below 0 and so excluded by buildResult.
			portResult.restime = portResult.keepAliveTime = -1;

			this.lastRtt = -9999;
			this.sentTime = 0L;
			this.tcpClient = new SocketClient(this.host, port,
					new TcpClientListener(this));
			this.handler.post(new PortStartedTask(this));
			this.sentTime = System.currentTimeMillis();
			this.sequence = 1;
			// The first request reports 0 as its response time.
			sendTestRequest(0);
		} else {
			// Every port is done: complete when one of them answered, failed otherwise.
			buildResult();
			this.handler.post(this.bestResult != null ? new FinishTask(this) : new FailureTask(this));
		}
	}

	/**
	 * The parameter is the response time to report; this.sequence is the request counter, 1 for a
	 * port's first request, which alone carries device and app details.
	 */
	final void sendTestRequest(int sequence) {
		if (this.tcpClient == null) {
			AppLogger.info2("When startNetworkTest, tcpClient is null.");
			stop();
		} else {
			this.requestStartTime = System.currentTimeMillis();
			LocoPacketBuilder builder = new LocoPacketBuilder(
					PacketMethod.NET_TEST).putUserId(this.userId)
					.putTestId(this.testId).putTimes(this.sequence)
					.putResTime(sequence);

			if (this.sequence == 1) {
				builder.putNotificationType(NetworkConnectivityReceiver
						.isConnected())
						.putOs(SecureStrings.OS_NAME)
						.putAppVer(
								GlobalApplication.getInstance().getVersionName())
						.putMccmnc(
								DeviceInfo.getInstance().getNetworkOperator());
			}
			LocoPacket packet = builder.build();
			// The header is written by hand: id (4 bytes), status (2), method bytes, encrypt type
			// (1), body length (4), integers low byte first, then the body. Example: id 0x01020304
			// is written as 04 03 02 01.
			int packetLength = LocoPacket.HEADER_SIZE
					+ packet.getBodyLength();
			ByteArrayBuffer buffer = new ByteArrayBuffer(packetLength);
			byte[] temp = null;

			int packetId = packet.getId();
			temp = new byte[4];
			temp[3] = ((byte) (packetId >>> 24 & 0xFF));
			temp[2] = ((byte) (packetId >>> 16 & 0xFF));
			temp[1] = ((byte) (packetId >>> 8 & 0xFF));
			temp[0] = ((byte) (packetId >>> 0 & 0xFF));
			buffer.append(temp, 0, temp.length);

			short status = packet.getStatus();
			temp = new byte[2];
			temp[1] = ((byte) (status >>> 8 & 0xFF));
			temp[0] = ((byte) (status >>> 0 & 0xFF));
			buffer.append(temp, 0, temp.length);

			temp = packet.getMethodBytes();
			buffer.append(temp, 0, temp.length);

			temp = new byte[] { packet.getEncryptType() };
			buffer.append(temp, 0, temp.length);

			packetId = packet.getBodyLength();
			temp = new byte[4];
			temp[3] = ((byte) (packetId >>> 24 & 0xFF));
			temp[2] = ((byte) (packetId >>> 16 & 0xFF));
			temp[1] = ((byte) (packetId >>> 8 & 0xFF));
			temp[0] = ((byte) (packetId >>> 0 & 0xFF));
			buffer.append(temp, 0, temp.length);

			temp = packet.getBodyBytes();
			buffer.append(temp, 0, temp.length);

			this.tcpClient.send(buffer.toByteArray());
			// Incremented after sending, so ResponseTask sees 4 once three requests went out.
			this.sequence += 1;
		}
	}

	/**
	 * Setting testIndex to portCount makes testNextPort close the socket and report the end.
	 */
	public final void stop() {
		if (this.running) {
			// Zeroing sentTime stops the following testNextPort from writing an elapsed time into
			// the last port's slot, which it would otherwise treat as the port just tested.
			if ((this.sentTime > 0L) && (this.testIndex >= 1)
					&& (this.testIndex <= this.portCount)) {
				PortResult portResult = (PortResult) this.portResults
						.get(this.testIndex - 1);
				portResult.keepAliveTime = (int) (System.currentTimeMillis() - this.sentTime);
				this.sentTime = 0L;
			}
			this.testIndex = this.portCount;
			testNextPort();
			// running becomes false only after the end report is posted; testIndex stays past
			// portCount, so a later start reports the end again at once.
			this.running = false;
		}
	}

	// Throws a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the Throwable is thrown as is; the RuntimeException return
		// type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
