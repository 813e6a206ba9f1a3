/*
 * Builds user properties in a map through chainable mutators, and apply publishes the whole map as
 * "analytic_user_properties" from "Analytic". The map is kept after apply, so later calls build on
 * it until it is cleared or replaced.
 */
package com.obrinex.analytics;

import com.obrinex.rxbase.Rx;
import com.obrinex.utils.DictionaryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class UserProperties implements UserPropertiesApi {

	/**
	 * setUserProperties(Map) replaces this with the caller's own map object, so later mutators
	 * change that map.
	 */
	Map<String, Object> userProperties = new HashMap<>();

	@Override
	public UserPropertiesApi set(String property, Object value) {
		userProperties.put(property, value);
		return this;
	}

	@Override
	public void apply() {
		publish(
			"analytic_user_properties",
			"map", userProperties
		);
	}

	@Override
	public UserPropertiesApi setOnce(String property, Object value) {
		// A key that is present is kept even if its value is null.
		if (!userProperties.containsKey(property)) {
			userProperties.put(property, value);
		}
		return this;
	}

	@Override
	public UserPropertiesApi unset(String property) {
		userProperties.remove(property);
		return this;
	}

	/**
	 * Only numeric values change; a missing or non-numeric value is left alone. A Short plus an
	 * int gives an int, so Short 5 plus 3 is stored as Integer 8.
	 */
	@Override
	public UserPropertiesApi add(String property, int value) {
		if (userProperties.get(property) instanceof Number) {
			Number number = (Number)userProperties.get(property);
			if(number instanceof Integer) {
				userProperties.put(property, (number.intValue() + value));
			}
			if(number instanceof Long) {
				userProperties.put(property, (number.longValue() + value));
			}
			if(number instanceof Float) {
				userProperties.put(property, (number.floatValue() + value));
			}
			if(number instanceof Double) {
				userProperties.put(property, (number.doubleValue() + value));
			}
			if(number instanceof Short) {
				userProperties.put(property, (number.shortValue() + value));
			}
		}
		return this;
	}

	/**
	 * A missing key becomes a one-item list. A scalar becomes [old, value], so "a" then "b" gives
	 * ["a","b"]. An existing list is changed in place.
	 */
	@Override
	public UserPropertiesApi append(String property, Object value) {
		if (!userProperties.containsKey(property)) {
			userProperties.put(property, new ArrayList<>());
		}
		if (!(userProperties.get(property) instanceof List)) {
			final Object old = userProperties.get(property);
			userProperties.put(property, new ArrayList<Object>() {
				{
					add(old);
					add(value);
				}
			});
		} else {
			(((List)userProperties.get(property))).add(value);
		}
		return this;
	}

	/**
	 * Mirrors append but puts the new value first: a scalar becomes [value, old], and a list gets
	 * value inserted at index 0.
	 */
	@Override
	public UserPropertiesApi prepend(String property, Object value) {
		if (!userProperties.containsKey(property)) {
			userProperties.put(property, new ArrayList<>());
		}
		if (!(userProperties.get(property) instanceof List)) {
			final Object old = userProperties.get(property);
			userProperties.put(property, new ArrayList<Object>() {
				{
					add(value);
					add(old);
				}
			});
		} else {
			(((List)userProperties.get(property))).add(0, value);
		}
		return this;
	}

	@Override
	public void clearUserProperties() {
		userProperties.clear();
	}

	@Override
	public void setUserProperties(JSONObject properties) {
		// If conversion fails, the previous map is kept.
		try {
			userProperties = DictionaryUtils.toMap(properties);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setUserProperties(Map properties) {
		userProperties = properties;
	}

	private void publish(String analytic_event, Object ... values) {
		Rx.publish(analytic_event, "Analytic", values);
	}

	public UserProperties() {}
}
