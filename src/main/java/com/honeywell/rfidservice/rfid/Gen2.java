package com.honeywell.rfidservice.rfid;

/**
 * <h1>Gen2</h1>
 * This class is used to store some gen2 configuration.
 */
public class Gen2 {

	/**
	 * Enum Session
	 */
	public enum Session{
		Session0,
		Session1,
		Session2,
		Session3;

		/**
		 * Maps the module's session value to this enum; any unmatched value falls back to
		 * Session0.
		 */
		public static Session getHonSession(com.norrilin.Gen2.SessionE session) {

			switch (session) {
				case Session0:
					return Session0;

				case Session1:
					return Session1;

				case Session2:
					return Session2;

				case Session3:
					return Session3;

				default:
					return Session0;
			}
		}

		/**
		 * Reverse mapping; the default branch also yields Session0, so the two mappings
		 * round-trip.
		 */
		public static com.norrilin.Gen2.SessionE getSilionSession(Session session) {
			switch (session) {
				case Session0:
					return com.norrilin.Gen2.SessionE.Session0;

				case Session1:
					return com.norrilin.Gen2.SessionE.Session1;

				case Session2:
					return com.norrilin.Gen2.SessionE.Session2;

				case Session3:
					return com.norrilin.Gen2.SessionE.Session3;

				default:
					return com.norrilin.Gen2.SessionE.Session0;
			}

		}
	}

	/**
	 * Enum LockType
	 */
	public enum LockType {
		// Unlock Tag Data
		UNLOCK("Unlock"),
		// Temporarily Lock Tag Data
		TEMPORARY_LOCK("Temporary Lock"),
		// Permanent Lock Tag Data
		PERMANENT_LOCK("Permanent Lock");

		private String mName;

		LockType(String name) {
			mName = name;
		}

		/**
		 * Matches by case-insensitive substring, so "temporary lock" and "TEMPORARY_LOCK text"
		 * both work. A null name throws. Unmatched names return UNLOCK rather than failing.
		 */
		public static LockType get(String name) {
			for (LockType l : values()) {
				if (name.toUpperCase().contains(l.mName.toUpperCase())) {
					return l;
				}
			}

			// "Permanent Lock" is checked last, so a string containing both "Unlock" and another
			// name resolves to UNLOCK first.
			return LockType.UNLOCK;
		}

		public String getName() {
			return mName;
		}
	}

	/**
	 * Enum LockBank
	 */
	public enum LockBank {
		// Lock access password
		ACCESS_PASSWORD("Access Password"),
		// Lock kill password
		KILL_PASSWORD("Kill Password"),
		// Lock EPC Memory Bank
		EPC("Epc"),
		// Lock TID Memory Bank
		TID("Tid"),
		// Lock User Memory Bank
		USER("User");

		private String mName;

		LockBank(String name) {
			mName = name;
		}

		/**
		 * Same substring matching as LockType; unmatched names default to ACCESS_PASSWORD, and a
		 * null name throws.
		 */
		public static LockBank get(String name) {
			for (LockBank l : values()) {
				if (name.toUpperCase().contains(l.mName.toUpperCase())) {
					return l;
				}
			}

			return LockBank.ACCESS_PASSWORD;
		}

		public String getName() {
			return mName;
		}
	}
}
