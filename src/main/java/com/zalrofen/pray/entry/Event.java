/*
 * Inherits everything from Summary and adds no members of its own.
 */
package com.zalrofen.pray.entry;

public class Event extends Summary{

}
