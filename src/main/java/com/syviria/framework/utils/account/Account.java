package com.syviria.framework.utils.account;

/**
 * Przechowuje dane konta zapisywane (zaszyfrowane) przez AccountStorage.
 */
public final class Account {

	/**
	 * login
	 */
	private String login;

	/**
	 * pass
	 */
	private String password;
	
	/**
	 * twooauthkey
	 */
	private String twoOAuthKey;

	/**
	 * autologin
	 */
	private boolean autoLogin;

	/**
	 * Czy używać twoOAuthKey
	 */
	private boolean useTwoOAuthKey;

	/**
	 * ID rodzica
	 */
	private String parentId;
	
	/**
	 * ID dziecka
	 */
	private String kidId;
	
	/**
	 * Numer rodzica
	 */
	private String parentNumber;
	
	/**
	 * Ile prób logowania
	 */
	private String attemptCount;
	
	/**
	 * Czas ostatniej próby logowania
	 */
	private String lastAttemptTime;
	
	/**
	 * no-arg cons
	 */
	public Account() {
		// empty
	}

	/**
	 * @return the login
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * @param login
	 *            the login to set
	 */
	public void setLogin(final String login) {
		this.login = login;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(final String password) {
		this.password = password;
	}

	/**
	 * @return the twoOAuthKey
	 */
	public String getTwoOAuthKey() {
		return twoOAuthKey;
	}

	/**
	 * @param twoOAuthKey
	 *            the twoOAuthKey to set
	 */
	public void setTwoOAuthKey(final String twoOAuthKey) {
		this.twoOAuthKey = twoOAuthKey;
	}

	/**
	 * @return the autoLogin
	 */
	public boolean isAutoLogin() {
		return autoLogin;
	}

	/**
	 * @param useAutoLogin
	 *            the autoLogin to set
	 */
	public void setAutoLogin(final boolean useAutoLogin) {
		this.autoLogin = useAutoLogin;
	}

	/**
	 * @return the useTwoOAuthKey
	 */
	public boolean isUseTwoOAuthKey() {
		return useTwoOAuthKey;
	}

	/**
	 * @param useTwoOAuthKey
	 *            the useTwoOAuthKey to set
	 */
	public void setUseTwoOAuthKey(final boolean useTwoOAuthKey) {
		this.useTwoOAuthKey = useTwoOAuthKey;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(final String parentId) {
		this.parentId = parentId;
	}
	
	public String getKidId() {
		return kidId;
	}

	public void setKidId(final String kidId) {
		this.kidId = kidId;
	}
	
	public String getParentNumber() {
		return parentNumber;
	}

	public void setParentNumber(final String parentNumber) {
		this.parentNumber = parentNumber;
	}
	
	public String getAttemptCount() {
		return attemptCount;
	}

	public void setAttemptCount(final String attemptCount) {
		this.attemptCount = attemptCount;
	}
	
	public String getLastAttemptTime() {
		return lastAttemptTime;
	}

	public void setLastAttemptTime(final String lastAttemptTime) {
		this.lastAttemptTime = lastAttemptTime;
	}
}
