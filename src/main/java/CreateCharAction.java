/**
 * Action to create a new character from the current name, gender and hair
 * selection.
 * 
 * Steps performed:
 * - Logs debugging information.
 * - Sends the request with the entered name, the gender and the selected
 * option id.
 * 
 */
final class CreateCharAction implements Task {

	/**
	 * @param menu - reference to the OptionsMenu instance.
	 */
	CreateCharAction(OptionsMenu menu) {
	}

	/**
	 * genderIndex is sent as gender and also picks the row of getHairIds(); both indexes must lie
	 * inside that array or it throws ArrayIndexOutOfBoundsException.
	 */
	public final void run() {
		// Debug log for character creation attempt
		System.out.println((new StringBuffer()).append("CREATE NEW CHAR ")
				.append(OptionsMenu.nameField.getText()).append(" Gender:")
				.append(OptionsMenu.genderIndex).append(" Hair:")
				.append(OptionsMenu.hairIndex).toString());

		// Send the character creation request.
		GameService.getInstance().createCharacter(
				OptionsMenu.nameField.getText(),
				OptionsMenu.genderIndex,
				OptionsMenu
						.getHairIds()[OptionsMenu.genderIndex][OptionsMenu.hairIndex]);
	}
}
