/*
 * Applies RSA-style modular exponentiation on small ints to Base64 text. encrypt Base64-encodes
 * the input, turns each pair of Base64 characters into the number a*100+b from their alphabet
 * indexes, raises it to the public exponent modulo the modulus, stores the result as two bytes and
 * Base64-encodes those bytes. decrypt reverses each step with the private exponent.
 */
package me.garsavio.crypto;

import org.apache.commons.codec.binary.Base64;

public class CryptoUtils {
    // modulus, public exponent (placeholder values)
    private static final int[] KEY_PARAMS = {0, 0};
    // factor, factor, private exponent (placeholder values)
    private static final int[] SECRET_PARAMS = {0, 0, 0};

    /**
     * Square-and-multiply: the bits of p are stored low bit first and read high bit first.
     * Example: 3^5 mod 7 with bits 101 gives 3, then 2, then 4*3%7 = 5. Products are ints, so
     * results are exact only while mod squared fits in an int, and p = 0 gives 1.
     */
    private static int modPow(int x, int p, final int mod) {
        int d[] = new int[32];
        int m = 0, ret = 1;
        while (p > 0  ) {
        	d[m++] = p % 2 ;
        	p /= 2;
        }
        for (int i = 0; i < m; i++) {
        	ret = (ret * ret) % mod;
        	if ( d[m-i-1] == 1) ret = (ret * x) % mod;
        }
        return ret;
    }
    

    
    /**
     * 用连域计算代替查表
     */
    private static int base64Index(byte in) {
        int ret;
    	// Maps the ASCII letters A-Z, a-z, the digits, '+' and '/' to 0-63, and any other byte,
    	// including the '=' padding, to 64.
    	if (in >= 65 && in <= 90) { 
    		ret = in - 65; 
    	}  else if (in >= 97 && in <= 122) { 
    		ret = in + 26 - 97; 
    	} else if (in >= 48 && in <= 57) { 
    		ret = in + 52 - 48;
    	} else if (in == 43) {
    		ret = 62;
    	} else if (in == 47) {
    	    ret = 63; 
    	} else {
    	    ret = 64; // end
    	}
    	
    	return ret;
    }

    /**
     * 用连域计算代替查表
     */
    private static byte base64Char(int in) {
    	byte ret;
    	// Adds 256 to negative values so they are read as unsigned. Any value of 64 or more
    	// becomes '=', which mirrors base64Index.
    	if (in < 0) in += 256;    		
    	if ( in < 26) { 
    	    ret = (byte) (in + 65); 
    	} else if ( in < 52 ) { 
    		ret = (byte) (in - 26 + 97); 
    	} else if (in < 62) { 
    		ret = (byte) (in-52 + 48); 
    	} else if (in == 62) {
    	    ret = 43;
    	} else if (in == 63) {
    		ret = 47; 
    	} else {
    	    ret = 61; // end
    	}
    	return ret;
    }
    
    /**
     * 加密
     */
    private static String encrypt(String content) {
        byte[] Base = new Base64().encode(content.getBytes());
        // Each pair number is at most 64*100+64 = 6464 and is stored as m/256 and m%256, so the
        // round trip needs a modulus above 6464 and no larger than 65536.
        byte[] cipher = new byte[Base.length / 2 * 2];
        for (int i = 0; i < Base.length / 2; i++) {
        	int m = modPow(base64Index(Base[i * 2]) * 100 + base64Index(Base[i * 2 + 1]), KEY_PARAMS[1], KEY_PARAMS[0]);
        	cipher[i * 2] = (byte) ( m / 256 );
        	cipher[i * 2 + 1] = (byte) (m % 256);
        }

        return new String(new Base64().encode(cipher));
    }

    /**
     * 解密
     */
    private static String decrypt(String content) {
        System.out.println(String.format("decrypting %s", content));
    	byte[] Base =  new Base64().decode(content.getBytes());
        byte[] base = new byte[Base.length];
        for (int i = 0; i < Base.length / 2; i++) {
        	// Reads each byte pair as an unsigned big-endian 16-bit number, for example bytes 0x07
        	// and 0x82 give 1922.
        	int m = (Base[i * 2] < 0 ? Base[i * 2] + 256 : Base[i * 2]) * 256 + (Base[i * 2 + 1] < 0 ? Base[i * 2 + 1] + 256 : Base[i * 2 + 1]);
        	m = modPow(m, SECRET_PARAMS[2], KEY_PARAMS[0]);
        	// Splitting by 100 restores the two alphabet indexes, for example 1922 gives 19 and
        	// 22.
        	base[i * 2] = base64Char(m / 100);
        	base[i * 2 + 1] = base64Char(m % 100);
        }

        return new String(new Base64().decode(base));
    }
}
