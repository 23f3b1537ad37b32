// Stand-in for com.appboy.models.outgoing.AttributionData (Appboy/Braze Android SDK), which no
// registry here serves. The install attribution (network, campaign, ad group, creative).
package com.appboy.models.outgoing;

public class AttributionData {

	private final String network;
	private final String campaign;
	private final String adGroup;
	private final String creative;

	public AttributionData(String network, String campaign, String adGroup, String creative) {
		this.network = network;
		this.campaign = campaign;
		this.adGroup = adGroup;
		this.creative = creative;
	}
}
