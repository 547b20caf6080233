/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.zalrofen.pray.sdk.appstore;

public class AdvertisementSource {
}
