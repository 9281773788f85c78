/*
 * Empty class with no members, used as the ad type passed to AdListener callbacks.
 */
package com.ew.sdk.ads.model

class AdBase
