package com.cyvotia.app468311.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Socket Factory to build SSLSockets which implements the following:
 * <ol>
 * <li>Forces SSLSocket to use TLS protocol</li>
 * <li>Validates server certificates against the platform's default trust store</li>
 * </ol>
 * 
 */
public final class TlsSocketFactory extends SSLSocketFactory
{
	/** The underlying sslContext. */
	private SSLContext sslContext = null;

	/**
	 * Loads KeyStore and creates a sslContext.
	 * 
	 * @param truststore The KeyStore to load.
	 * @throws KeyManagementException
	 * @throws KeyStoreException
	 * @throws NoSuchAlgorithmException
	 * @throws UnrecoverableKeyException
	 */
	public TlsSocketFactory(KeyStore truststore) throws KeyManagementException,
			KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
	{
		// The parent constructor requires the KeyStore. The sockets created below come from
		// sslContext instead.
		super(truststore);

		TrustManager tm = new PlatformTrustManager(this);

		sslContext = SSLContext.getInstance("TLS");
		// No key managers, so no client certificate is offered. A null SecureRandom selects the
		// default source.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException
	{
		// Layers TLS over an already connected socket. autoClose decides whether closing the TLS
		// socket also closes that one.
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Socket createSocket() throws IOException
	{
		// Both overrides go through sslContext, so the PlatformTrustManager checks apply to every
		// socket.
		return sslContext.getSocketFactory().createSocket();
	}
}
