/*
 * Holds a String status, an int code and a list of JokeData items.
 */
package com.prisato.vo;

import java.util.List;

public class JokeGroupData {
	public String status;
	public int code;
	public List<JokeData> jokes;
}
