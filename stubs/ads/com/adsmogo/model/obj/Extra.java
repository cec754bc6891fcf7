// Stand-in for the ad SDK (com.adsmogo): fetches and shows no ad, uses no network.
package com.adsmogo.model.obj;

public class Extra {
	public String timestamp;
}
