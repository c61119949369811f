package com.obdario.dynamic.entity;

import java.io.Serializable;

/**
 * A post of a topic poster list; it opens the post details like any other post.
 */
public class BlogPosterEntity extends BlogEntity implements Serializable {
    private static final long serialVersionUID = 1L;


}
