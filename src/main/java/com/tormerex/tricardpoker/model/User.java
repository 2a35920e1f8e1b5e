/*
 * Holds one leaderboard entry, set once through the constructor and read through getters; the rank
 * is kept as text, as ParseEditData reads it.
 */
package com.tormerex.tricardpoker.model;

/** One row of the leaderboard. */
public class User {
	private final String rank;
	private final String username;
	private final int level;
	private final long balance;

	public User(String rank, String username, int level, long balance) {
		this.rank = rank;
		this.username = username;
		this.level = level;
		this.balance = balance;
	}

	public String getRank() {
		return rank;
	}

	public String getUsername() {
		return username;
	}

	public int getLevel() {
		return level;
	}

	public long getBalance() {
		return balance;
	}
}
