/*
 * Holds five independent red-dot badge flags, each false until set, and reports through isHasRed
 * whether any of them is raised.
 */
package com.garlelio.sdk.api;

public class RedPointManager {
	
	private boolean accountCenter;
	
	private boolean customerServer;
	
	private boolean fancePage;
	
	private boolean massage;
	
	private boolean forum;
	
	/**
	 * Returns true if at least one flag is set. For example, only forum set gives true, and none
	 * set gives false.
	 */
	public boolean isHasRed() {
		if (isAccountCenter() || isCustomerServer() || isFancePage() || isMassage() || isForum()) {
			return true;
		}
		return false;
	}

	public boolean isAccountCenter() {
		return accountCenter;
	}

	public boolean isCustomerServer() {
		return customerServer;
	}

	public boolean isFancePage() {
		return fancePage;
	}
	
	public boolean isMassage() {
		return massage;
	}
	
	public boolean isForum() {
		return forum;
	}

	public void setAccountCenter(boolean accountCenter) {
		this.accountCenter = accountCenter;
	}

	public void setCustomerServer(boolean customerServer) {
		this.customerServer = customerServer;
	}

	public void setFancePage(boolean fancePage) {
		this.fancePage = fancePage;
	}
	
	public void setMassage(boolean massage) {
		this.massage = massage;
	}
	
	public void setForum(boolean forum) {
		this.forum = forum;
	}
}
