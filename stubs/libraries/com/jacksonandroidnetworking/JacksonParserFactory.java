// Stand-in for Fast Android Networking's Jackson parser factory; the app only passes it to setParserFactory.
package com.jacksonandroidnetworking;

public class JacksonParserFactory {
}
