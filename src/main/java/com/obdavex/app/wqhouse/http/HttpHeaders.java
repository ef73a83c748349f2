/*
 * Static helpers that read HTTP headers for caching and body handling: Content-Length parsing,
 * Vary-based cache matching, extraction of challenge headers, deciding whether a response has a
 * body, and cursor scanners used while parsing header values. varyFieldNames is the shared core,
 * and hasVaryAll, varyMatches and filterVaryHeaders all work from the set of names it collects.
 * The class holds no state, and its private constructor blocks instantiation.
 */
package com.obdavex.app.wqhouse.http;

import com.network.http.Challenge;
import com.network.http.Headers;
import com.network.http.Request;
import com.network.http.Response;
import com.network.http.internal.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class HttpHeaders {
   private HttpHeaders() {
   }

   public static long contentLength(Response response) {
      return contentLength(response.headers());
   }

   public static long contentLength(Headers headers) {
      return parseContentLength(headers.get("Content-Length"));
   }

   /**
    * Returns -1 when the header is absent or not a valid long, so callers test for -1 instead of
    * catching an exception; a value such as "-3" parses and comes back as -3.
    */
   private static long parseContentLength(String contentLength) {
      if(contentLength == null) {
         return -1L;
      } else {
         try {
            return Long.parseLong(contentLength);
         } catch (NumberFormatException e) {
            return -1L;
         }
      }
   }

   /**
    * For each field named by the cached response's Vary headers, compares the values stored for it
    * in the cached request with the new request's values. The first mismatch returns false, and a
    * response with no Vary returns true at once.
    */
   public static boolean varyMatches(Response cachedResponse, Headers cachedRequest, Request newRequest) {
      Iterator<String> iterator = varyFieldNames(cachedResponse).iterator();

      String field;
      do {
         if(!iterator.hasNext()) {
            return true;
         }

         field = iterator.next();
      } while(Util.equal(cachedRequest.values(field), newRequest.headers(field)));

      return false;
   }

   public static boolean hasVaryAll(Response response) {
      return hasVaryAll(response.headers());
   }

   /**
    * True when any Vary header lists "*"; an asterisk has no case, so only the literal character
    * counts.
    */
   public static boolean hasVaryAll(Headers responseHeaders) {
      return varyFieldNames(responseHeaders).contains("*");
   }

   private static Set<String> varyFieldNames(Response response) {
      return varyFieldNames(response.headers());
   }

   /**
    * Merges every Vary header into one case-insensitive sorted set, splitting on commas and
    * trimming each piece; "Vary: Accept-Encoding, User-Agent" plus "Vary: accept-encoding" gives
    * two entries.
    */
   public static Set<String> varyFieldNames(Headers responseHeaders) {
      // Stays the shared immutable empty set until the first Vary header is seen, so a response
      // without Vary allocates nothing; callers must not add to the returned set in that case.
      Set<String> result = Collections.emptySet();
      int i = 0;

      for(int size = responseHeaders.size(); i < size; ++i) {
         if("Vary".equalsIgnoreCase(responseHeaders.name(i))) {
            String value = responseHeaders.value(i);
            if(result.isEmpty()) {
               result = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
            }

            String[] fields = value.split(",");
            int count = fields.length;

            for(int j = 0; j < count; ++j) {
               String varyField = fields[j];
               result.add(varyField.trim());
            }
         }
      }

      return result;
   }

   public static Headers varyHeaders(Response response) {
      Headers requestHeaders = response.networkResponse().request().headers();
      Headers responseHeaders = response.headers();
      return filterVaryHeaders(requestHeaders, responseHeaders);
   }

   /**
    * Copies from the request only the headers whose names are in the response's Vary set, keeping
    * repeated headers in their order; the name check ignores case because the set uses
    * CASE_INSENSITIVE_ORDER.
    */
   public static Headers filterVaryHeaders(Headers requestHeaders, Headers responseHeaders) {
      Set<String> varyFieldNames = varyFieldNames(responseHeaders);
      if(varyFieldNames.isEmpty()) {
         return (new Headers.Builder()).build();
      } else {
         Headers.Builder result = new Headers.Builder();
         int i = 0;

         for(int size = requestHeaders.size(); i < size; ++i) {
            String fieldName = requestHeaders.name(i);
            if(varyFieldNames.contains(fieldName)) {
               result.add(fieldName, requestHeaders.value(i));
            }
         }

         return result.build();
      }
   }

   /**
    * Scans each header whose name equals challengeHeader, ignoring case, and reads a scheme and a
    * quoted realm into a Challenge. When the text after the scheme does not start with realm="
    * (compared ignoring case), scanning of that header value stops and challenges already
    * collected are kept.
    */
   public static List<Challenge> parseChallenges(Headers responseHeaders, String challengeHeader) {
      List<Challenge> result = new ArrayList<>();
      int i = 0;

      for(int size = responseHeaders.size(); i < size; ++i) {
         if(challengeHeader.equalsIgnoreCase(responseHeaders.name(i))) {
            String header = responseHeaders.value(i);
            int pos = 0;

            while(pos < header.length()) {
               int tokenStart = skipUntil(header, pos, "");
               String scheme = header.substring(pos, tokenStart).trim();
               pos = skipWhitespace(header, tokenStart);
               if(!header.regionMatches(true, pos, "realm=\"", 0, "realm=\"".length())) {
                  break;
               }

               pos += "realm=\"".length();
               int realmStart = pos;
               pos = skipUntil(header, pos, "");
               String realm = header.substring(realmStart, pos);
               pos = skipUntil(header, pos + 1, "") + 1;
               pos = skipWhitespace(header, pos);
               result.add(new Challenge(scheme, realm));
            }
         }
      }

      return result;
   }

   /**
    * HEAD responses never have a body, and codes outside 1xx, 204 and 304 always do. For those
    * three cases a body is assumed only if Content-Length parses, even as "0" since only -1 means
    * absent, or if Transfer-Encoding is chunked; a 304 with neither gives false.
    */
   public static boolean hasBody(Response response) {
      if(response.request().method().equals("HEAD")) {
         return false;
      } else {
         int responseCode = response.code();
         if((responseCode < 100 || responseCode >= 200) && responseCode != 204 && responseCode != 304) {
            return true;
         } else {
            return contentLength(response) != -1L || "chunked".equalsIgnoreCase(response.header("Transfer-Encoding"));
         }
      }
   }

   /**
    * Returns the index of the first character at or after pos that occurs in characters, or
    * input.length() if none does.
    */
   public static int skipUntil(String input, int pos, String characters) {
      while(pos < input.length() && characters.indexOf(input.charAt(pos)) == -1) {
         ++pos;
      }

      return pos;
   }

   /**
    * Skips only spaces (32) and tabs (9); a line break or any other character ends the scan.
    */
   public static int skipWhitespace(String input, int pos) {
      while(pos < input.length()) {
         char c = input.charAt(pos);
         if(c != 32 && c != 9) {
            break;
         }

         ++pos;
      }

      return pos;
   }

   /**
    * Parses as a long so that out-of-range values can be clamped: "99999999999" gives
    * Integer.MAX_VALUE and "-5" gives 0. Unparseable text or null gives defaultValue, because
    * Long.parseLong throws NumberFormatException for both.
    */
   public static int parseIntClamped(String input, int defaultValue) {
      long result;
      try {
         result = Long.parseLong(input);
      } catch (NumberFormatException e) {
         return defaultValue;
      }

      if(result > 2147483647L) {
         return Integer.MAX_VALUE;
      } else if(result < 0L) {
         return 0;
      } else {
         return (int)result;
      }
   }
}
