/*
 * X509TrustManager that forwards every client check, server check and issuer query to the first
 * X509TrustManager of the platform's default TrustManagerFactory. The constructor picks that
 * delegate, and fails with KeyStoreException when there is none, so every built instance has one.
 * Its answers are therefore the platform's: a chain the platform rejects makes the check throw
 * CertificateException.
 */
package com.cyvotia.app468311.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager used by TlsSocketFactory.
 * Validates certificates against the platform's default trust store.
 *
 */
final class PlatformTrustManager implements X509TrustManager
{
	/** Socket factory reference. */
	private TlsSocketFactory owner = null; 
	
	/** Platform trust manager doing the actual certificate checks. */
	private X509TrustManager delegate = null;
	
	/**
	 * Constructor.
	 * 
	 * @param sslSocketFactory Reference to parent object.
	 * @throws NoSuchAlgorithmException
	 * @throws KeyStoreException
	 */
	PlatformTrustManager(TlsSocketFactory sslSocketFactory) throws NoSuchAlgorithmException, KeyStoreException
	{
		this.owner = sslSocketFactory;
		
		// getDefaultAlgorithm names the platform's default trust algorithm. If it is unavailable,
		// getInstance throws NoSuchAlgorithmException, which the constructor passes on.
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The cast selects the KeyStore overload. A null store means the platform default trust
		// store.
		factory.init((KeyStore) null);
		
		// The first X509TrustManager found is used. If none is found the constructor throws, so
		// delegate is never null afterwards.
		for (TrustManager manager : factory.getTrustManagers())
		{
			if (manager instanceof X509TrustManager)
			{
				delegate = (X509TrustManager) manager;
				// break keeps the first match even when the factory returns several.
				break;
			}
		}
		
		if (delegate == null)
		{
			throw new KeyStoreException("No X509TrustManager available");
		}
	}
	/**
	 * Checks for client trust.
	 * {@inheritDoc}
	 */
	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		// Each check delegates to the platform manager. A CertificateException from it propagates
		// and rejects the chain.
		delegate.checkClientTrusted(chain, authType);
	}
	/**
	 * Checks for valid server certificates.
	 * {@inheritDoc}
	 */
	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
	{
		// authType, the handshake's key exchange algorithm, is passed through unchanged.
		delegate.checkServerTrusted(chain, authType);
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final X509Certificate[] getAcceptedIssuers()
	{
		// Reports the issuers of the platform store.
		return delegate.getAcceptedIssuers();
	}
}
