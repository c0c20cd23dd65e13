/*
 * Part of the backend stand-in (see AppServer): the endpoints of this area of the app.
 */
package appserver;

class InvestApi {

	static void register(AppServer s) {
	}
}
