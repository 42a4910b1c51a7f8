package com.calsatro.help.user;

/**
 * Declares no members, so subclasses inherit only Object's behaviour.
 */
public abstract class PlaceholderBase {}
