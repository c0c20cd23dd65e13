package com.weltelor.db;

import org.json.JSONObject;

/** Handle the response
 */
public class HandleJson {
	
	/**
	 * Empty by default; a subclass can override it to process the response.
	 */
	public void Handle(JSONObject Response){
	}

}
