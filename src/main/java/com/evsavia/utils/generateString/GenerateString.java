package com.evsavia.utils.generateString;

import java.util.Random;

public class GenerateString {

  private static final byte mapNone  = 0x00;
  private static final byte mapVowel = 0x01;
  private static final byte mapDipthg= 0x02;
  private static final byte mapGencon= 0x03;
  private static final byte mapFincon= 0x04;
  private static final byte mapDblcon= 0x05;

  static String[] vowels = { "a", "e", "i", "o", "u" };
  static String[] dipthg = { "ao", "ea", "eo", "ia", "io", "oa", "ua", "ue",
                             "ui" };
  static String[] gencon = { "b", "c", "d", "f", "g", "j", "l", "m", "n", "p",
                             "r", "s", "t", "v", "y", "z" };
  static String[] fincon = { "b", "c", "d", "f", "l", "m", "n", "p", "r", "s",
                             "t" };
  static String[] dblcon = { "ch", "ll", "rr" };

  /* Weighted choices for the type that follows each type */
  static byte[] mapFirst   = { mapGencon, mapVowel };
  static byte[] mapAftVow  = { mapGencon, mapGencon, mapGencon, mapGencon,
                               mapFincon, mapNone, mapNone, mapNone, mapNone,
                               mapDblcon };
  static byte[] mapAftGen  = { mapVowel, mapVowel, mapVowel, mapVowel,
                               mapVowel, mapVowel, mapDipthg };
  static byte[] mapAftDip  = { mapGencon, mapFincon, mapNone, mapNone };

  public static String GetRandomString(String minLength, String maxLength) {
    byte nextType;   /* Type last mapped */
    byte[] map;      /* Local instance of array */
    StringBuffer genWord = new StringBuffer();
    byte lastType;   /* For use in holding last successful map */
    int minWdLen;    /* Minimum desired length of generated word */
    int maxWdLen;    /* Maximum desired length of generated word */
    int Dip = 0;
    int Dbl = 0;
    int i = 0;
    Random prng;

    try {
      minWdLen = Integer.parseInt(minLength);
      maxWdLen = Integer.parseInt(maxLength) - 3;
      prng = new Random();

      map = new byte[Math.max(minWdLen, maxWdLen) + 3]; // Leaves room for the forced finish

      /* Select first letter */
      nextType = mapFirst[prng.nextInt(mapFirst.length)];

      /* Map to meet minimum length */
      i = 0;
      map[i++] = nextType;
      while (i < minWdLen) {
        lastType = nextType;
        switch(nextType) {
          case mapVowel : nextType = mapAftVow[prng.nextInt(mapAftVow.length)]; break;
          case mapDipthg: Dip = 1; nextType = mapAftDip[prng.nextInt(mapAftDip.length)];  break;
          case mapFincon: /* Fall through, same handling */
          case mapGencon: nextType = mapAftGen[prng.nextInt(mapAftGen.length)]; break;
          case mapDblcon: Dbl = 1; nextType = mapVowel;
          default       : break;
        }

        if(Dip==1 && nextType==mapDipthg) {
          nextType = lastType; //Only one dipthg per word
          continue;
        }
        if(Dbl==1 && nextType==mapDblcon) {
          nextType = lastType; //Only one double consonant per word
          continue;
        }
        if(nextType == mapNone) {
          nextType = lastType; // Word may not end before minimum length
          continue;
        }

        map[i++] = nextType;
      }

      /* At this point length is at minimum */

      /* Continue mapping without exceeding max length */
      while(i<maxWdLen && nextType != mapNone) {
        lastType = nextType;
        switch(nextType) {
          case mapVowel : nextType = mapAftVow[prng.nextInt(mapAftVow.length)]; break;
          case mapDipthg: Dip = 1; nextType = mapAftDip[prng.nextInt(mapAftDip.length)];  break;
          case mapGencon: nextType = mapAftGen[prng.nextInt(mapAftGen.length)]; break;
          case mapDblcon: Dbl = 1; nextType = mapVowel; break;
          case mapFincon: nextType = mapNone;
          default       : break;
        }

        if(Dip==1 && nextType==mapDipthg) {
          nextType = lastType; //Only one dipthg per word
          continue;
        }
        if(Dbl==1 && nextType==mapDblcon) {
          nextType = lastType; //Only one double consonant per word
          continue;
        }

        map[i++] = nextType;
      }

      while(nextType != mapNone) { //Force finish
        switch(nextType) {
          case mapVowel : nextType = mapNone; break;
          case mapDipthg: nextType = mapNone;  break;
          case mapGencon: nextType = mapAftGen[prng.nextInt(mapAftGen.length)]; break;
          case mapFincon: nextType = mapNone; break;
          case mapDblcon: nextType = mapVowel; break;
          default       : break;
        }

        map[i++] = nextType;
      }

      /* Now populate output string according to map[] */
      genWord.ensureCapacity(2 * i);

      for (i = 0; map[i] != mapNone; i++) {
        switch (map[i]) {
          case mapVowel : genWord.append(vowels[prng.nextInt(vowels.length)]); break;
          case mapDipthg: genWord.append(dipthg[prng.nextInt(dipthg.length)]); break;
          case mapGencon: genWord.append(gencon[prng.nextInt(gencon.length)]); break;
          case mapFincon: genWord.append(fincon[prng.nextInt(fincon.length)]); break;
          case mapDblcon: genWord.append(dblcon[prng.nextInt(dblcon.length)]); break;
          default       : break;
        }
      }

    }

    catch (Exception e) {
      e.printStackTrace();
    }
    return genWord.toString();
  }
}
