/*
 * Empty module object handed to the component builder; it declares no members.
 */
package com.amazon.firereleasenoteslib.account;

public final class AccountModule {}
