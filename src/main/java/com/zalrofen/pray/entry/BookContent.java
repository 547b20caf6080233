package com.zalrofen.pray.entry;

/**
 * Response of the book download call; no field of it is read.
 */
public class BookContent extends BaseEntry {
}
