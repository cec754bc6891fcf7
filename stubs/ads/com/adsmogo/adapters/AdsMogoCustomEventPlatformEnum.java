// Stand-in for the ad SDK (com.adsmogo): fetches and shows no ad, uses no network.
package com.adsmogo.adapters;

public enum AdsMogoCustomEventPlatformEnum {
}
