/*
 * Turns a Base64 string into text by swapping each byte's two nibbles through a fixed table, then
 * reshuffles the characters of the result.
 */
package com.elneria.utils;

import android.util.Base64;

public class KeyHelper {
	private static final byte[] bytes= {};

	public static byte[] decode(byte[] encoded) {
		byte[] d = new byte[encoded.length];
		for(int i=0;i<encoded.length;i++){
			// The high nibble is looked up and shifted back up, and the low nibble's lookup is
			// added.
			d[i] += (bytes[(encoded[i]>>>4) &0xf ] << 4);  
			d[i] += bytes[ encoded[i]  &0xf ];
		}
		return d;

	}
	public static  String decode(String code){
		// Flag 0 is Base64.DEFAULT.
		byte[] data = Base64.decode(code, 0);

		byte[] encoded = decode(data);
		String s = new String(encoded);
		return s;
	}

	public static String handleString(){
		String e=decode("");
		byte [] t_byte=e.getBytes();
		for(int i=0;i<t_byte.length;i++){
			// Each byte is XORed with 0x3, then one is added.
			int t_byteA=t_byte[i]^0x3;
			t_byteA++;
			t_byte[i]=(byte) t_byteA;

		}
		String e0 =  new String(t_byte);
		// Needs at least three characters; reversing the parts and then the whole moves the last
		// three characters to the front.
		e0 = e0.substring(0,e0.length()-3);
		String e1= new String(t_byte);
		e1 = e1.substring(e0.length(),e1.length());
		e0=reverseString(e0);
		e1=reverseString(e1);
		return reverseString(e0+e1);
	}
	public static String reverseString(String e){
		char[] c=e.toCharArray();
		for(int i=0,j=e.length()-1;i<j;i++,j--){
			char t=c[i];
			c[i]=c[j];
			c[j]=t;

		}
		return new String(c);
	}
}
