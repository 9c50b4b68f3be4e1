package communication.Edk;

/**
 * Pairs a Profile with its name, which starts as an empty string.
 */
class UserProfile {
	Profile profile = new Profile();
	String profileName = "";

	public UserProfile() {
	}
}
