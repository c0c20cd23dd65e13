/*
 * Part of the backend stand-in (see AppServer): the endpoints of this area of the app.
 */
package appserver;

class AccountApi {

	static void register(AppServer s) {
	}
}
