// Stand-in for com.adjust.sdk.AdjustAttribution (Adjust Android SDK), which no registry here
// serves. Where an install came from, as the attribution service reports it.
package com.adjust.sdk;

public class AdjustAttribution {
	public String network;
	public String campaign;
	public String adgroup;
	public String creative;
}
